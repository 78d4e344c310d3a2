package com.jallavo.dao;
/** Compile skeleton: to be written. */
public class Comment {
}
