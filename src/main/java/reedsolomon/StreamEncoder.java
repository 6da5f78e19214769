// Java interface reedsolomon.StreamEncoder is a proxy for talking to a Go program.
package reedsolomon;

import go.Seq;

/**
 * StreamEncoder is the streaming encoder; its methods take io types and are not bound.
 */
public interface StreamEncoder {

}
