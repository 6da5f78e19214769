// Package ncp stands in for the SDK's ncp package: reliable sessions over several connections;
// this file holds its error values and package functions.
package ncp

import "nkn-java/stubs/internal/conf"

var (
	ErrBufferSizeTooSmall    = NewGenericError("read buffer is smaller than the data in non-stream mode", false, false)
	ErrConnClosed            = NewGenericError("connection closed", false, false)
	ErrDataSizeTooLarge      = NewGenericError("data is larger than the session window", false, false)
	ErrInvalidPacket         = NewGenericError("invalid packet", false, false)
	ErrNotHandshake          = NewGenericError("first packet is not a handshake", false, false)
	ErrReadDeadlineExceeded  = NewGenericError("read deadline exceeded", true, true)
	ErrRecvWindowFull        = NewGenericError("receive window full", true, false)
	ErrSessionClosed         = NewGenericError("session closed", false, false)
	ErrSessionEstablished    = NewGenericError("session is already established", false, false)
	ErrSessionNotEstablished = NewGenericError("session is not established yet", true, false)
	ErrWriteDeadlineExceeded = NewGenericError("write deadline exceeded", true, true)
)

// MergeConfig returns a copy of userConfig with its zero fields set to the defaults (nil: the defaults).
func MergeConfig(userConfig *Config) (*Config, error) {
	return conf.Merge(userConfig, defaultConfig()), nil
}

func NewGenericError(e string, temporary bool, timeout bool) *GenericError {
	return &GenericError{e, temporary, timeout}
}

const MinSequenceID = 1
