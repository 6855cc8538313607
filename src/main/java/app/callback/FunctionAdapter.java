package app.callback;

import androidx.activity.n0_2;

import function.UnaryFunction;

import listener.CategoryTabClickListener;
import listener.ListenerArgument;

/** Forwards each listener call to the wrapped function. */
public final class FunctionAdapter implements CategoryTabClickListener {

    public final UnaryFunction function;

    public FunctionAdapter(n0_2 function) {
        this.function = function;
    }

    @Override
    public final Object apply(ListenerArgument argument) {
        // Each call passes the same argument to the stored function and returns its result
        // unchanged.
        return this.function.invoke(argument);
    }
}
