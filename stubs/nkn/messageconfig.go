package nkn

type MessageConfig struct {
	Unencrypted       bool
	NoReply           bool
	MaxHoldingSeconds int32
	MessageID         []byte
	TxPool            bool
	Offset            int32
	Limit             int32
}
