package nkn

type OnConnect struct {
	Callback OnConnectFunc
}

func NewOnConnect(bufferSize int, onConnect OnConnectFunc) *OnConnect {
	panic("not implemented")
}

func (o *OnConnect) Next() *Node {
	panic("not implemented")
}
