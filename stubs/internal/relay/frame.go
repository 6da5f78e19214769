// Package relay stands in for the wire protocol between an NKN client and its node: the frames
// that the client and the stand-in node exchange as JSON over the websocket.
package relay

// Frame is one websocket message. A client's first frame names its address in Register, and the
// node answers with the same frame once the address is registered. Every other frame carries a
// message: the client sends it with Dest, the node delivers it to Dest with Src set to the
// sender's registered address. Payload is opaque to the node.
type Frame struct {
	Register          string `json:"register,omitempty"`
	Src               string `json:"src,omitempty"`
	Dest              string `json:"dest,omitempty"`
	Payload           []byte `json:"payload,omitempty"`
	MaxHoldingSeconds int32  `json:"maxHoldingSeconds,omitempty"`
}
