// Java interface reedsolomon.Encoder is a proxy for talking to a Go program.
package reedsolomon;

import go.Seq;

/**
 * Encoder is an erasure encoder over BytesArray shards.
 */
public interface Encoder {
	public void encodeBytesArray(BytesArray shards) throws Exception;
	public void joinBytesArray(byte[] dst, BytesArray shards) throws Exception;
	public void reconstructBytesArray(BytesArray shards) throws Exception;
	public void reconstructDataBytesArray(BytesArray shards) throws Exception;
	public BytesArray splitBytesArray(byte[] data) throws Exception;
	public void updateBytesArray(BytesArray shards, BytesArray newDatashards) throws Exception;
	public boolean verifyBytesArray(BytesArray shards) throws Exception;
}
