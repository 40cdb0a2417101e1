package W;

import kotlin.jvm.functions.Function1;

import androidx.lifecycle.H_2;

public final class ViewModelHolder {
    public final Class viewModelClass;
    public final Function1 factory = H_2.a;

    public ViewModelHolder(Class viewModelClass) {
        this.viewModelClass = viewModelClass;
    }
}
