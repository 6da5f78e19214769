package ncp

type Config struct {
	NonStream                    bool
	SessionWindowSize            int32
	MTU                          int32
	InitialConnectionWindowSize  int32
	MaxConnectionWindowSize      int32
	MinConnectionWindowSize      int32
	MaxAckSeqListSize            int32
	FlushInterval                int32
	Linger                       int32
	InitialRetransmissionTimeout int32
	MaxRetransmissionTimeout     int32
	SendAckInterval              int32
	CheckTimeoutInterval         int32
	CheckBytesReadInterval       int32
	SendBytesReadThreshold       int32
}
