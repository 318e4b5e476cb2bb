/*
 * Captures the full generic type NetInfo<NetPagerInfo<BookListInfo>> as a fastjson TypeReference
 * for deserializing paged book-list responses; the holder reference is only stored.
 */
package com.selmero.reader.bookshelf.adapter;

import com.alibaba.fastjson.TypeReference;
import com.selmero.reader.model.bean.BookListInfo;
import com.selmero.reader.model.bean.NetInfo;
import com.selmero.reader.model.bean.NetPagerInfo;

class BookListPageAdapter$Holder$1 extends TypeReference<NetInfo<NetPagerInfo<BookListInfo>>> {
    final BookListHolder this$0;

    public BookListPageAdapter$Holder$1(BookListHolder this$0) {
        this.this$0 = this$0;
    }
}
