package ncp

type Session struct {
}

func (s *Session) Accept() error {
	panic("not implemented")
}

func (s *Session) Close() error {
	panic("not implemented")
}

func (s *Session) IsClosed() bool {
	panic("not implemented")
}

func (s *Session) IsEstablished() bool {
	panic("not implemented")
}

func (s *Session) IsStream() bool {
	panic("not implemented")
}

func (s *Session) Lock() {
	panic("not implemented")
}

func (s *Session) RLock() {
	panic("not implemented")
}

func (s *Session) RUnlock() {
	panic("not implemented")
}

func (s *Session) Read(buf []byte) (int, error) {
	panic("not implemented")
}

func (s *Session) ReceiveWith(srcAddr string, destAddr string, data []byte) error {
	panic("not implemented")
}

func (s *Session) SetLinger(sec int32) {
	panic("not implemented")
}

func (s *Session) Unlock() {
	panic("not implemented")
}

func (s *Session) Write(data []byte) (int, error) {
	panic("not implemented")
}
