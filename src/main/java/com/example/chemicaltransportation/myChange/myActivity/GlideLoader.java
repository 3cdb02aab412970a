/*
 * Declares GlideLoader as an empty public class without fields or methods.
 */
package com.example.chemicaltransportation.myChange.myActivity;

public class GlideLoader {}
