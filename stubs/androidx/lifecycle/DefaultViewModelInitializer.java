// Stand-in for a lifecycle internal that the library doesn't expose:
// the default view-model initializer, which builds a new view model from the creation extras.
package androidx.lifecycle;

import kotlin.jvm.functions.Function1;

public final class DefaultViewModelInitializer {
    public static final Function1 newViewModel = extras -> new ViewModel() {
    };
}
