package nkn

type Message struct {
	Src       string
	Data      []byte
	Type      int32
	Encrypted bool
	MessageID []byte
	NoReply   bool
}

func (m *Message) ReplyBinary(data []byte) error {
	panic("not implemented")
}

func (m *Message) ReplyText(data string) error {
	panic("not implemented")
}
