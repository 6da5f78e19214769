// Java interface nkn.OnErrorFunc is a proxy for talking to a Go program.
package nkn;

import go.Seq;

/**
 * OnErrorFunc is a wrapper type for gomobile compatibility.
 */
public interface OnErrorFunc {
	public void onError(Exception err);
}
