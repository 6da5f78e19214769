// Java interface nkn.RPCConfigInterface is a proxy for talking to a Go program.
package nkn;

import go.Seq;

/**
 * RPCConfigInterface is the config interface for making rpc call.
 */
public interface RPCConfigInterface {
	public int rpcGetConcurrency();
	public int rpcGetRPCTimeout();
	public StringArray rpcGetSeedRPCServerAddr();
}
