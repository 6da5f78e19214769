package ncp

var (
	ErrBufferSizeTooSmall    *GenericError
	ErrConnClosed            *GenericError
	ErrDataSizeTooLarge      *GenericError
	ErrInvalidPacket         *GenericError
	ErrNotHandshake          *GenericError
	ErrReadDeadlineExceeded  *GenericError
	ErrRecvWindowFull        *GenericError
	ErrSessionClosed         *GenericError
	ErrSessionEstablished    *GenericError
	ErrSessionNotEstablished *GenericError
	ErrWriteDeadlineExceeded *GenericError
)

func MergeConfig(userConfig *Config) (*Config, error) {
	panic("not implemented")
}

func NewConnection(s *Session, localAddr string, remoteAddr string) (*Connection, error) {
	panic("not implemented")
}

func NewGenericError(e string, temporary bool, timeout bool) *GenericError {
	panic("not implemented")
}

const MinSequenceID = 1
