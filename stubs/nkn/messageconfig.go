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

func GetDefaultMessageConfig() *MessageConfig {
	panic("not implemented")
}

func MergeMessageConfig(config *MessageConfig, defaultConfig *MessageConfig) (*MessageConfig, error) {
	panic("not implemented")
}
