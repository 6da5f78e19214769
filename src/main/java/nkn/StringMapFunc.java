// Java interface nkn.StringMapFunc is a proxy for talking to a Go program.
package nkn;

import go.Seq;

/**
 * StringMapFunc is a wrapper type for gomobile compatibility.
 */
public interface StringMapFunc {
	public boolean onVisit(String key, String value);
}
