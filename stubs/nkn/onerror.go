package nkn

type OnError struct {
	Callback OnErrorFunc
}

func NewOnError(bufferSize int, onError OnErrorFunc) *OnError {
	panic("not implemented")
}

func (o *OnError) Next() error {
	panic("not implemented")
}
