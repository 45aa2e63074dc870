// Stand-in for com.lz.lzadutis.bean.AdSuccessBean (a private ad library no registry serves). Own code written
// from this app's calls: only a callback parameter type; the app reads nothing from it.
package com.lz.lzadutis.bean;

public class AdSuccessBean {
}
