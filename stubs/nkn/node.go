package nkn

type Node struct {
	Addr    string
	RPCAddr string
	PubKey  string
	ID      string
}
