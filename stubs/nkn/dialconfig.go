package nkn

import (
	"nkn-java/stubs/ncp"
)

type DialConfig struct {
	DialTimeout   int32
	SessionConfig *ncp.Config
}
