// DialConfig stands in for the SDK's session dial settings; DialTimeout is in ms, 0 for none.
package nkn

import (
	"nkn-java/stubs/internal/conf"
	"nkn-java/stubs/ncp"
)

type DialConfig struct {
	DialTimeout   int32
	SessionConfig *ncp.Config
}

// GetDefaultDialConfig gives no timeout and sessionConfig merged with the ncp defaults.
func GetDefaultDialConfig(sessionConfig *ncp.Config) *DialConfig {
	s, _ := ncp.MergeConfig(sessionConfig)
	return &DialConfig{SessionConfig: s}
}

func MergeDialConfig(sessionConfig *ncp.Config, config *DialConfig) (*DialConfig, error) {
	return conf.Merge(config, GetDefaultDialConfig(sessionConfig)), nil
}
