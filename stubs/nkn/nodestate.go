// NodeState stands in for the SDK's state report of a node.
package nkn

type NodeState struct {
	Addr               string
	CurrTimeStamp      int
	Height             int32
	ID                 string
	JSONRPCPort        int32
	ProposalSubmitted  int32
	ProtocolVersion    int32
	PublicKey          string
	RelayMessageCount  int
	SyncState          string
	TLSJSONRpcDomain   string
	TLSJSONRpcPort     int32
	TLSWebsocketDomain string
	TLSWebsocketPort   int32
	Uptime             int
	Version            string
	WebsocketPort      int32
}
