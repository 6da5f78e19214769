package ncp

type Connection struct {
}

func (c *Connection) Lock() {
	panic("not implemented")
}

func (c *Connection) RLock() {
	panic("not implemented")
}

func (c *Connection) RUnlock() {
	panic("not implemented")
}

func (c *Connection) SendAckQueueLen() int {
	panic("not implemented")
}

func (c *Connection) Start() {
	panic("not implemented")
}

func (c *Connection) Unlock() {
	panic("not implemented")
}
