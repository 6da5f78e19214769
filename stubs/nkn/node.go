// Node stands in for the SDK's description of the node a client is connected to.
package nkn

type Node struct {
	Addr    string
	RPCAddr string
	PubKey  string
	ID      string
}
