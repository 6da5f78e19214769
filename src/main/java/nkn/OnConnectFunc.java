// Java interface nkn.OnConnectFunc is a proxy for talking to a Go program.
package nkn;

import go.Seq;

/**
 * OnConnectFunc is a wrapper type for gomobile compatibility.
 */
public interface OnConnectFunc {
	public void onConnect(Node node);
}
