// Message stands in for a message received by an NKN client, which can be replied to through
// that client.
package nkn

import "sync/atomic"

type Message struct {
	Src       string
	Data      []byte
	Type      int32
	Encrypted bool
	MessageID []byte
	NoReply   bool

	client  *Client     // the client that received it; replies go through it
	from    string      // the full address replies go to (Src may be shortened by MultiClient)
	replied atomic.Bool // set by a reply, so that no automatic ack follows
}

// ReplyBinary sends a binary reply to the sender.
func (m *Message) ReplyBinary(data []byte) error {
	m.replied.Store(true)
	return m.reply(BinaryType, data)
}

// ReplyText sends a text reply to the sender.
func (m *Message) ReplyText(data string) error {
	m.replied.Store(true)
	return m.reply(TextType, []byte(data))
}

// ack sends the empty AckType reply unless the message has been replied to.
func (m *Message) ack() {
	if m.replied.CompareAndSwap(false, true) {
		m.reply(AckType, nil)
	}
}

func (m *Message) reply(payloadType int32, data []byte) error {
	if m.client == nil {
		return ErrNilClient
	}
	id, _ := RandomBytes(MessageIDSize)
	p := &payload{Type: payloadType, MessageID: id, Data: data, ReplyToID: m.MessageID, NoReply: true}
	return m.client.sendPayload(m.from, p, m.Encrypted, m.client.config.MessageConfig.MaxHoldingSeconds)
}
