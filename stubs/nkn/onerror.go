// OnError stands in for the SDK's error event emitter: a buffered channel, or a callback when set.
package nkn

type OnError struct {
	c        chan error
	Callback OnErrorFunc
}

func NewOnError(bufferSize int, onError OnErrorFunc) *OnError {
	return &OnError{make(chan error, max(bufferSize, 0)), onError}
}

// Next waits for the next error and returns it.
func (o *OnError) Next() error {
	return <-o.c
}

func (o *OnError) receive(err error) {
	if cb := o.Callback; cb != nil {
		cb.OnError(err)
	} else {
		select { // a full buffer drops the error rather than stopping its sender
		case o.c <- err:
		default:
		}
	}
}
