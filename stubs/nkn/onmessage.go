package nkn

type OnMessage struct {
	Callback OnMessageFunc
}

func NewOnMessage(bufferSize int, onMessage OnMessageFunc) *OnMessage {
	panic("not implemented")
}

func (o *OnMessage) Next() *Message {
	panic("not implemented")
}

func (o *OnMessage) NextWithTimeout(timeout int32) *Message {
	panic("not implemented")
}
