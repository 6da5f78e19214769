package ncp

type GenericError struct {
}

func (g *GenericError) Error() string {
	panic("not implemented")
}

func (g *GenericError) Temporary() bool {
	panic("not implemented")
}

func (g *GenericError) Timeout() bool {
	panic("not implemented")
}
