/*
 * Lets a task fail its result object, which must be an AbstractResult when setException is called.
 */
package results;

import future.AbstractResult;

public final class ResultHolder {
    public final Object result;

    public ResultHolder(Object result) {
        this.result = result;
    }

    // Fails the result, unless it already has a value.
    public void setException(Exception exception) {
        AbstractResult target = (AbstractResult) result;
        // The swap succeeds only from null, so an existing value or a second call leaves the
        // result unchanged and skips complete.
        if (AbstractResult.ATOMIC.casValue(target, null, new AbstractResult.Failure(exception))) {
            AbstractResult.complete(target);
        }
    }
}
