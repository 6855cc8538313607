/*
 * Adapts a Kotlin Function1 to the androidx Function interface by passing each apply call to
 * invoke.
 */
package app.callback;

import androidx.arch.core.util.Function;

import kotlin.jvm.functions.Function1;


/** Forwards each listener call to the wrapped function. */
public final class FunctionAdapter implements Function {

    public final Function1 function;

    public FunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object argument) {
        // Whatever invoke returns or throws passes through unchanged.
        return this.function.invoke(argument);
    }
}
