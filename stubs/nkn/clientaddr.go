package nkn

type ClientAddr struct {
}

func NewClientAddr(addr string) *ClientAddr {
	panic("not implemented")
}

func (c *ClientAddr) Network() string {
	panic("not implemented")
}

func (c *ClientAddr) String() string {
	panic("not implemented")
}
