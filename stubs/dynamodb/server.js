// DynamoDB stand-in for the tests and the example; it is not DynamoDB. `node server.js PORT` runs
// dynalite in memory on an internal loopback port, listens in front of it on 127.0.0.1:PORT (0: any
// free port), prints its URL once ready and passes every call through. It serves only what dynalite
// lacks: TransactGetItems and TransactWriteItems (item by item, in order; not atomic) and
// UpdateTable's StreamSpecification (kept per table, shown by UpdateTable and DescribeTable).
const http = require('http')
const dynalite = require('dynalite')

const inner = dynalite({ createTableMs: 0, deleteTableMs: 0, updateTableMs: 0 })
const streams = {}

function call (headers, target, body) {
    const data = Buffer.from(typeof body === 'string' ? body : JSON.stringify(body))
    headers = { ...headers, 'x-amz-target': 'DynamoDB_20120810.' + target, 'content-length': data.length }
    return new Promise((resolve, reject) => {
        const port = inner.address().port
        http.request({ host: '127.0.0.1', port, method: 'POST', headers }, response => {
            const chunks = []
            response.on('data', chunk => chunks.push(chunk))
            response.on('end', () => resolve({
                status: response.statusCode, headers: response.headers, body: Buffer.concat(chunks).toString(),
            }))
        }).on('error', reject).end(data)
    })
}

function json (data, status = 200) {
    return { status, headers: { 'content-type': 'application/x-amz-json-1.0' }, body: JSON.stringify(data) }
}

// Adds the table's kept StreamSpecification to the description in a successful answer.
function withStream (answer, table, key) {
    if (answer.status !== 200 || !streams[table]) return answer
    const description = Object.values(JSON.parse(answer.body))[0]
    return json({ [key]: { ...description, StreamSpecification: streams[table] } })
}

const handlers = {
    async TransactGetItems (headers, data) {
        const responses = []
        for (const item of data.TransactItems) {
            const answer = await call(headers, 'GetItem', item.Get)
            if (answer.status !== 200) return answer
            responses.push({ Item: JSON.parse(answer.body).Item })
        }
        return json({ Responses: responses })
    },
    async TransactWriteItems (headers, data) {
        for (const item of data.TransactItems) {
            const [kind, request] = Object.entries(item)[0]
            const answer = await call(headers, kind + 'Item', request)
            if (answer.status !== 200) return answer
        }
        return json({})
    },
    async UpdateTable (headers, data) {
        const { StreamSpecification, ...rest } = data
        const onlyStream = StreamSpecification && Object.keys(rest).length === 1
        const answer = await call(headers, onlyStream ? 'DescribeTable' : 'UpdateTable', rest)
        if (answer.status === 200 && StreamSpecification) streams[data.TableName] = StreamSpecification
        return withStream(answer, data.TableName, 'TableDescription')
    },
    async DescribeTable (headers, data) {
        return withStream(await call(headers, 'DescribeTable', data), data.TableName, 'Table')
    },
    async DeleteTable (headers, data) {
        const answer = await call(headers, 'DeleteTable', data)
        if (answer.status === 200) delete streams[data.TableName]
        return answer
    },
}

http.createServer((request, response) => {
    const chunks = []
    request.on('data', chunk => chunks.push(chunk))
    request.on('end', async () => {
        const body = Buffer.concat(chunks).toString()
        const target = (request.headers['x-amz-target'] || '').split('.')[1]
        let answer
        try {
            const handler = handlers[target]
            answer = await (handler ? handler(request.headers, JSON.parse(body)) : call(request.headers, target, body))
        } catch (error) {
            answer = json({ __type: 'com.amazon.coral.validate#ValidationException', message: String(error) }, 400)
        }
        response.writeHead(answer.status, answer.headers).end(answer.body)
    })
}).listen(Number(process.argv[2] || 0), '127.0.0.1', function () {
    inner.listen(0, '127.0.0.1', () => console.log('http://127.0.0.1:' + this.address().port))
})
