// Config stands in for the ncp session settings; times are in milliseconds.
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

func defaultConfig() *Config {
	return &Config{
		SessionWindowSize:            4 << 20,
		MTU:                          1024,
		InitialConnectionWindowSize:  16,
		MaxConnectionWindowSize:      256,
		MinConnectionWindowSize:      1,
		MaxAckSeqListSize:            32,
		FlushInterval:                10,
		Linger:                       1000,
		InitialRetransmissionTimeout: 5000,
		MaxRetransmissionTimeout:     10000,
		SendAckInterval:              50,
		CheckTimeoutInterval:         50,
		CheckBytesReadInterval:       100,
		SendBytesReadThreshold:       200,
	}
}
