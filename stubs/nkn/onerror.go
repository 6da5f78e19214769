package nkn

type OnError struct {
	Callback OnErrorFunc
}

func (o *OnError) Next() error {
	panic("not implemented")
}
