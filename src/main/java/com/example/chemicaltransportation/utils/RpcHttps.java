package com.example.chemicaltransportation.utils;

/**
 * https 地址的接口请求，HttpURLConnection 按地址自动走 TLS
 */
public class RpcHttps extends RpcHttp {
}
