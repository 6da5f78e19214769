// MessageConfig stands in for the SDK's per-message send settings.
package nkn

import "nkn-java/stubs/internal/conf"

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
	return &MessageConfig{Limit: 1000}
}

// MergeMessageConfig fills the zero fields of config from defaultConfig (nil: the defaults).
func MergeMessageConfig(config *MessageConfig, defaultConfig *MessageConfig) (*MessageConfig, error) {
	if defaultConfig == nil {
		defaultConfig = GetDefaultMessageConfig()
	}
	return conf.Merge(config, defaultConfig), nil
}
