package W;

import O1.UnaryFunction;

import androidx.lifecycle.H_2;

public final class ViewModelHolder {
    public final Class viewModelClass;
    public final UnaryFunction factory = H_2.a;

    public ViewModelHolder(Class viewModelClass) {
        this.viewModelClass = viewModelClass;
    }
}
