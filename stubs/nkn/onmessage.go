// OnMessage stands in for the SDK's message event emitter: a buffered channel, or a callback when set.
package nkn

import "time"

type OnMessage struct {
	c        chan *Message
	Callback OnMessageFunc
}

func NewOnMessage(bufferSize int, onMessage OnMessageFunc) *OnMessage {
	return &OnMessage{make(chan *Message, max(bufferSize, 0)), onMessage}
}

// Next waits for the next message.
func (o *OnMessage) Next() *Message {
	return <-o.c
}

// NextWithTimeout waits up to timeout ms for the next message; nil when none comes.
func (o *OnMessage) NextWithTimeout(timeout int32) *Message {
	select {
	case m := <-o.c:
		return m
	default:
	}
	t := time.NewTimer(time.Duration(timeout) * time.Millisecond)
	defer t.Stop()
	select {
	case m := <-o.c:
		return m
	case <-t.C:
		return nil
	}
}

func (o *OnMessage) receive(msg *Message) {
	if cb := o.Callback; cb != nil {
		cb.OnMessage(msg)
	} else {
		o.c <- msg
	}
}
