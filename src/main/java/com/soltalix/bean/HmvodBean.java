package com.soltalix.bean;

import java.io.Serializable;

/**
 * Entry of HmvodNavbarItemBean's nested list, which it parcels with writeList (hence
 * Serializable). No caller reads a member of it.
 */
public class HmvodBean implements Serializable {
}
