/*
 * Pairs a view model class with a factory function, always
 * DefaultViewModelInitializer.newViewModel; only the class varies per instance.
 */
package W;

import kotlin.jvm.functions.Function1;

import androidx.lifecycle.DefaultViewModelInitializer;

public final class ViewModelHolder {
    public final Class viewModelClass;
    public final Function1 factory = DefaultViewModelInitializer.newViewModel;

    public ViewModelHolder(Class viewModelClass) {
        this.viewModelClass = viewModelClass;
    }
}
