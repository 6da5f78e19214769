package nkn

import (
	"nkn-java/stubs/ncp"
)

type DialConfig struct {
	DialTimeout   int32
	SessionConfig *ncp.Config
}

func GetDefaultDialConfig(sessionConfig *ncp.Config) *DialConfig {
	panic("not implemented")
}

func MergeDialConfig(sessionConfig *ncp.Config, config *DialConfig) (*DialConfig, error) {
	panic("not implemented")
}
