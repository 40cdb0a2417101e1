// Stand-in for a lifecycle internal that the library doesn't expose under this name:
// the default view-model initializer, which builds a new view model from the creation extras.
package androidx.lifecycle;

import kotlin.jvm.functions.Function1;

public final class H_2 {
    public static final Function1 a = extras -> new ViewModel() {
    };
}
