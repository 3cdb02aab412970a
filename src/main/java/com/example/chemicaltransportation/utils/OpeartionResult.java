/*
 * Two outcomes whose ordinals are 0 for SUCCESS and 1 for FAIL.
 */
package com.example.chemicaltransportation.utils;

/**
 * 操作结果，序号用作拍照/选图界面的 resultCode
 */
public enum OpeartionResult {
    SUCCESS, FAIL
}
