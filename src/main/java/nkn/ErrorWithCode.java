// Java interface nkn.ErrorWithCode is a proxy for talking to a Go program.
package nkn;

import go.Seq;

/**
 * ErrorWithCode is an error with an error code.
 */
public interface ErrorWithCode {
	public int code();
	public String error();
}
