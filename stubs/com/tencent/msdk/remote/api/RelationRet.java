// Stand-in for MSDK (sign-in platform): a result that this app receives and ignores.
package com.tencent.msdk.remote.api;

public class RelationRet {
}
