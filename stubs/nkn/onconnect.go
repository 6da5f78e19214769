// OnConnect stands in for the SDK's connect event emitter: a buffered channel, or a callback when set.
package nkn

type OnConnect struct {
	c        chan *Node
	Callback OnConnectFunc
}

func NewOnConnect(bufferSize int, onConnect OnConnectFunc) *OnConnect {
	return &OnConnect{make(chan *Node, max(bufferSize, 0)), onConnect}
}

// Next waits for the next node connected to.
func (o *OnConnect) Next() *Node {
	return <-o.c
}

func (o *OnConnect) receive(node *Node) {
	if cb := o.Callback; cb != nil {
		cb.OnConnect(node)
	} else {
		select { // a full buffer drops the event rather than leaving its sender waiting
		case o.c <- node:
		default:
		}
	}
}
