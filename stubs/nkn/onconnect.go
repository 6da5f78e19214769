package nkn

type OnConnect struct {
	Callback OnConnectFunc
}

func (o *OnConnect) Next() *Node {
	panic("not implemented")
}
