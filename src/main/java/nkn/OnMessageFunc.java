// Java interface nkn.OnMessageFunc is a proxy for talking to a Go program.
package nkn;

import go.Seq;

/**
 * OnMessageFunc is a wrapper type for gomobile compatibility.
 */
public interface OnMessageFunc {
	public void onMessage(Message msg);
}
