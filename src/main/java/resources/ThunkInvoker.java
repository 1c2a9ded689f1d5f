/*
 * Runs one of two deferred reads on its target, picked by kind.
 */
package resources;

import io.Function0;

import holder.StateHolder;
import holder.StateValue;

import lazy.Lazy;

import text.Regex;

public final class ThunkInvoker implements Function0 {
  public final int kind;
  public final Object target;

  public ThunkInvoker(Object object, int kind) {
    this.kind = kind;
    this.target = object;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0: {
        // Kind 0 compiles the target's lazily loaded pattern into a Regex, returning null for a
        // null pattern.
        String string = (String)((Lazy)((RegexConfig)this.target).pattern).getValue();
        Regex regex;
        if (string != null) {
          regex = new Regex(string, 0);
        } else {
          regex = null;
        }
        return regex;
      }
      default:
        // Any other kind reads the target as a StateHolder and returns its current state's value.
        return ((StateValue)((StateHolder)this.target).state.getValue()).value();
    }
  }
}
