// Stand-in for the IM SDK: the goods a link in a message points at (the stand-in shows none).
package com.alibaba.mobileim.aop.model;

public class GoodsInfo {
}
