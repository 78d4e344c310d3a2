package com.jallavo.dao;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;
/** Compile skeleton: to be written. */
public class CommentsDataSource {
    public CommentsDataSource(Context contexto) { }
    public void open() { }
    public void close() { }
    public List<Comment> getAllComments() { return new ArrayList<Comment>(); }
}
